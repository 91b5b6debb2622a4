// Stand-in for the product's cloud code (its own server logic was not available).
// buscarMeusLocais({installation: "<_Installation objectId>"}) -> JSON string of that installation's
// Local objects: [{"objectId","nome","endereco","latitude","longitude","status"}], status 1 when unset.
Parse.Cloud.define('buscarMeusLocais', async (request) => {
  const installationId = request.params.installation;
  if (!installationId || typeof installationId !== 'string') {
    throw new Parse.Error(Parse.Error.INVALID_VALUE, 'parametro "installation" obrigatorio');
  }
  const query = new Parse.Query('Local');
  query.equalTo('usuario', { __type: 'Pointer', className: '_Installation', objectId: installationId });
  query.limit(1000);
  const locais = await query.find({ useMasterKey: true });
  return JSON.stringify(locais.map((local) => {
    const latLng = local.get('latLng');
    const status = local.get('status');
    return {
      objectId: local.id,
      nome: local.get('nome') || '',
      endereco: local.get('endereco') || '',
      latitude: latLng ? latLng.latitude : 0,
      longitude: latLng ? latLng.longitude : 0,
      status: typeof status === 'number' ? status : 1,
    };
  }));
});
