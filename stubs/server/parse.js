// Stand-in for the product's hosted Parse backend (Parse Server + cloud code), for local development.
// App id "defesacivil", client key "defesacivil-client-key", master key "defesacivil-master-key",
// served at http://localhost:1337/parse, data in PostgreSQL/PostGIS database "parse".
// package.json pins router 2.2.0 (with an override): parse-server 9.10 reads Layer#params, which router 2.3.0
// no longer sets, and then every /batch request and every cloud-code query fails with a 500 error.
const path = require('path');
const express = require('express');
const { ParseServer } = require('parse-server');

const port = Number(process.env.PARSE_PORT || 1337);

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
  app.use('/parse', server.app);
  app.listen(port, () => console.log(`Parse Server listening on http://localhost:${port}/parse`));
}

main().catch((err) => {
  console.error(err);
  process.exit(1);
});
