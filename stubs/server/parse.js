// Stand-in for the product's hosted Parse backend (Parse Server + cloud code), for local development.
// App id "defesacivil", client key "defesacivil-client-key", master key "defesacivil-master-key",
// served at http://localhost:1337/parse, data in PostgreSQL/PostGIS database "parse".
// package.json pins router 2.2.0 (with an override): parse-server 9.10 reads Layer#params, which router 2.3.0
// no longer sets, and then every /batch request and every cloud-code query fails with a 500 error.
const path = require('path');
const express = require('express');
const { ParseServer } = require('parse-server');

const port = Number(process.env.PARSE_PORT || 1337);

// parse-server's Postgres adapter only honours $maxDistance (radians), which is what the Android SDK sends,
// and silently ignores the REST forms $maxDistanceInKilometers/Miles/Radians; turn those into $maxDistance.
const RADIUS = { $maxDistanceInKilometers: 6371, $maxDistanceInMiles: 3958.8, $maxDistanceInRadians: 1 };
function geoDistances(node) {
  if (!node || typeof node !== 'object') return;
  for (const [key, value] of Object.entries(node)) {
    if (RADIUS[key] && typeof value === 'number') {
      node.$maxDistance = value / RADIUS[key];
      delete node[key];
    } else geoDistances(value);
  }
}
function restDistances(req, res, next) {
  const url = new URL(req.url, 'http://localhost');
  const where = url.searchParams.get('where');
  if (where && where.includes('$maxDistanceIn')) {
    try {
      const parsed = JSON.parse(where);
      geoDistances(parsed);
      url.searchParams.set('where', JSON.stringify(parsed));
      req.url = url.pathname + url.search;
    } catch (e) { /* let parse-server report the bad JSON */ }
  }
  next();
}

async function main() {
  const server = new ParseServer({
    appId: 'defesacivil',
    clientKey: 'defesacivil-client-key', // the Android SDK 1.13 sends X-Parse-Client-Key
    masterKey: 'defesacivil-master-key',
    databaseURI: process.env.DATABASE_URI || 'postgres://parse:parse@localhost:5432/parse',
    serverURL: `http://localhost:${port}/parse`,
    cloud: path.join(__dirname, 'cloud', 'main.js'),
  });
  await server.start();
  const app = express();
  app.use('/parse', restDistances, server.app);
  app.listen(port, () => console.log(`Parse Server listening on http://localhost:${port}/parse`));
}

main().catch((err) => {
  console.error(err);
  process.exit(1);
});
