// Seeds the local stand-in Parse backend from seed.json (schemas, config, sample objects), with the master key.
// Schemas are made idempotently on every run; objects are added only once (when Bacia is still empty).
const path = require('path');
const seed = require(path.join(__dirname, 'seed.json'));

const base = process.env.PARSE_URL || 'http://localhost:1337/parse';
const headers = {
  'X-Parse-Application-Id': 'defesacivil',
  'X-Parse-Master-Key': 'defesacivil-master-key',
  'Content-Type': 'application/json',
};

async function api(method, route, body) {
  const res = await fetch(base + route, { method, headers, body: body && JSON.stringify(body) });
  const data = await res.json();
  if (!res.ok && res.status !== 400) throw new Error(`${method} ${route}: ${res.status} ${JSON.stringify(data)}`);
  return { status: res.status, data };
}

function fieldType(t) {
  const [type, targetClass] = t.split(':');
  return targetClass ? { type, targetClass } : { type };
}

function toParse(obj, fields) {
  const out = {};
  for (const [k, v] of Object.entries(obj)) {
    if (fields[k] === 'GeoPoint') out[k] = { __type: 'GeoPoint', latitude: v[0], longitude: v[1] };
    else if (fields[k] === 'Date') out[k] = { __type: 'Date', iso: new Date(v).toISOString() };
    else out[k] = v;
  }
  return out;
}

async function main() {
  for (const [className, fields] of Object.entries(seed.schemas)) {
    const current = await api('GET', `/schemas/${className}`);
    const existing = current.status === 200 ? current.data.fields : null;
    const missing = {};
    for (const [name, t] of Object.entries(fields)) {
      if (!existing || !existing[name]) missing[name] = fieldType(t);
    }
    if (!existing) {
      const r = await api('POST', `/schemas/${className}`, { className, fields: missing });
      if (r.status !== 200 && r.status !== 201) throw new Error(`schema ${className}: ${JSON.stringify(r.data)}`);
      console.log(`schema ${className} criado`);
    } else if (Object.keys(missing).length) {
      const r = await api('PUT', `/schemas/${className}`, { className, fields: missing });
      if (r.status !== 200) throw new Error(`schema ${className}: ${JSON.stringify(r.data)}`);
      console.log(`schema ${className}: campos ${Object.keys(missing).join(', ')} adicionados`);
    }
  }

  const config = await api('GET', '/config');
  const params = config.data.params || {};
  const faltando = Object.keys(seed.config).filter((k) => !(k in params));
  if (faltando.length) {
    await api('PUT', '/config', { params: seed.config });
    console.log('config definido:', faltando.join(', '));
  }

  // (a count would not do: on Postgres an unfiltered count is the planner's estimate, 0 before ANALYZE)
  const bacias = await api('GET', '/classes/Bacia?limit=1');
  if (bacias.data.results.length > 0) {
    console.log('dados de exemplo ja presentes; nada a fazer');
    return;
  }
  for (const [className, objects] of Object.entries(seed.objects)) {
    const fields = seed.schemas[className];
    const requests = objects.map((o) => ({ method: 'POST', path: `/parse/classes/${className}`, body: toParse(o, fields) }));
    const r = await api('POST', '/batch', { requests });
    const erros = r.data.filter ? r.data.filter((x) => x.error) : [r.data];
    if (erros.length) throw new Error(`${className}: ${JSON.stringify(erros)}`);
    console.log(`${className}: ${objects.length} objetos`);
  }
}

main().catch((err) => {
  console.error('seed falhou:', err.message);
  process.exit(1);
});
